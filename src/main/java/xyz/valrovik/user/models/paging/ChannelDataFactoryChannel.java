/*
 * Factory that hands the channel paging setup a new ChannelDataSourceChannel each time the base
 * create() runs.
 */
package xyz.valrovik.user.models.paging;

import xyz.valrovik.user.models.channel.ChannelBaseDataFactory;

public class ChannelDataFactoryChannel extends ChannelBaseDataFactory<ChannelDataSourceChannel> {
  ChannelDataFactoryChannel() {}

  @Override
  public ChannelDataSourceChannel createDataSource() {
    return (new ChannelDataSourceChannel());
  }

}
