package app.mapflow.scene;

import mainpage.scene.impl.MainPageView;

/**
 * 车主页场景接口。
 */
public interface CarMainPageView extends MainPageView {

}
