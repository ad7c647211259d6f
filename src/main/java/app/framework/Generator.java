package app.framework;

/**
 * 创建参数生成器接口
 */
public interface Generator {

    /**
     * Shared constant visible to every Generator implementation.
     */
    String FRAME_END = "AppFrameEnd"; //框架结尾

    //参数对应Key
    String getName();
}
