/*
 * Binds the base view model to product search results by supplying the channel factory, which the
 * base initializer calls during construction.
 */
package xyz.valrovik.user.models.paging.ecommercesearch;

import xyz.valrovik.common.models.ecommerce.ProductSearchModel;

public class EcommerceSearchViewModelChannel extends EcommerceSearchBaseViewModel<ProductSearchModel,EcommerceSearchDataSourceChannel> {

    @Override
    public EcommerceSearchDataFactoryChannel createDataFactory() {
            return new EcommerceSearchDataFactoryChannel();
    }
}
