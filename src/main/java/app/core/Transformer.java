package app.core;

/**
 * 数据转换协议：将类型 T 的数据转换为 R 输出。
 *
 * @param <T> 输入类型
 * @param <R> 输出类型
 */
public interface Transformer<T, R> {
    /**
     * 转换。
     *
     * @param src 输入对象。
     * @return 转换后的对象。
     */
    R apply(T src);
}
