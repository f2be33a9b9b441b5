package sdk.di;

import javax.inject.Provider;

/**
 * Provider 的子接口
 */
public interface ScopedProvider<T> extends Provider<T> {

}
