package app.order.status;

/**
 * Config codes 1, 2 and 3 map to the first three values; any other code maps to TYPE_NULL.
 */
public enum WalkLineType {
    TYPE_CALCUTE_BY_TENCENT,// 本地算路
    TYPE_CALCUTE_BY_DIDI,// 服务端算路
    TYPE_NATIVE_DOTTED_STRAIGHT_LINE,// 画虚线
    TYPE_NULL// 不画线
}
