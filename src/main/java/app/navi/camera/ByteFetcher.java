package app.navi.camera;

/**
 * 字节数据获取器
 */
public interface ByteFetcher {

    /**
     * 按路径获取字节数据
     *
     * @param path 路径
     * @return 字节数据
     */
    byte[] executeDownload(String path);
}
