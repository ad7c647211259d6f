package mapbusiness.info;

/**
 * 信息源接口
 */
public interface InfoSource {

    /**
     * 获取文本信息
     */
    String getText();
}
