package app.navi.camera;

import app.navigation.gps.NavUiCallback;

/**
 * 导航数据提供者接口(透传数据获取回调)
 */
public interface NaviDataProvider {

    /**
     * 获取字节数据获取器
     */
    ByteFetcher getFetcher();

    /**
     * 获取路线数据源
     */
    RouteDataSource getPointSource();

     /**
     * 获取配置
     */
    CameraController getConfig();

     /**
     * 获取界面回调
     */
    NavUiCallback getRouteInfo();

    /**
     * 获取是否启用
     */
    boolean isEnabled();

    /**
     * 获取名称
     */
    String getName();

    /**
     * 获取是否可用
     */
    boolean isAvailable();

    /**
     * 获取模式
     */
    int getMode();
}
