/*
 * Concrete view model for the channel list; its one override supplies the channel factory that the
 * base reset() wires into paging.
 */
package xyz.valrovik.user.models.paging;

import xyz.valrovik.common.models.medigochat.MChannelItem;
import xyz.valrovik.user.models.channel.ChannelBaseViewModel;

public class ChannelViewModelChannel extends ChannelBaseViewModel<MChannelItem, ChannelDataSourceChannel> {

  @Override
  public ChannelDataFactoryChannel createDataFactory() {
    return (new ChannelDataFactoryChannel());
  }
}
