package c.a.a.g;

/**
 * Stand-in for the observer that com.rxjava.rxlife.f_2 calls: g(value) for the result, then c(),
 * or onError.
 */
public interface a<T> {
    void g(T value);

    void c();

    void onError(Throwable e);
}
