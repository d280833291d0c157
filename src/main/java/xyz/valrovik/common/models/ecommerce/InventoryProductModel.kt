package xyz.valrovik.common.models.ecommerce

/**
 * One hit of a pharmacy-inventory search; the app reads none of its fields.
 */
class InventoryProductModel
