/*
 * Six fixed constants whose names relate to location and search fields.
 */
package xyz.valrovik.user.constants;

public enum IntentKeys {
    Latitude,
    Longitude,
    Location_address_name,
    Location_Description,
    Location_SubAddress,
    Search_Placeholder_Text
}
