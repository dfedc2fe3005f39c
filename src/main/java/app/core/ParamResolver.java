package app.core;

public interface ParamResolver<T, V> {

    /**
     * Maps a receiver t and a parameter reference to a value of type V.
     */
    V resolve(T t, @NonNull PropertyRef<?> kParameter);

}
