/*
 * Factory that gives the paging library a new channel data source each time it needs one.
 */
package xyz.valrovik.user.models.paging.ecommercesearch;

public class EcommerceSearchDataFactoryChannel extends EcommerceSearchBaseDataFactory<EcommerceSearchBaseDataSource> {

        EcommerceSearchDataFactoryChannel() {
        }

        @Override
        public EcommerceSearchDataSourceChannel createDataSource() {
                return new EcommerceSearchDataSourceChannel();
        }
}
