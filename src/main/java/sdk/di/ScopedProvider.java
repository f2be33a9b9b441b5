package sdk.di;

import sdk.inject.Provider;

/**
 * Provider 的子接口
 */
public interface ScopedProvider<T> extends Provider<T> {

}
