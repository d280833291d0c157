/*
 * Sets the single userService field of a CovidLearnMoreActivity from the provider given at
 * construction; create is a static factory that calls the same constructor.
 */
package xyz.valrovik.user.ui.doctor.covidlearnmore;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.dataservice.UserService;

public final class CovidLearnMoreActivity_MembersInjector implements MembersInjector<CovidLearnMoreActivity> {
  private final Provider<UserService> userServiceProvider;

  public CovidLearnMoreActivity_MembersInjector(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  public static MembersInjector<CovidLearnMoreActivity> create(
      Provider<UserService> userServiceProvider) {
    return new CovidLearnMoreActivity_MembersInjector(userServiceProvider);
  }

  @Override
  public void injectMembers(CovidLearnMoreActivity instance) {
    // Rejects a null target with a NullPointerException before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userService = userServiceProvider.get();
  }
}
