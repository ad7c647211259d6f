package taldato.eta;

/**
 * 接单页面倒计时接口
 *  为接单页面预估提供相关API
 *
 */
public interface TaldaToEtaProvider {
    /**
     * @return 玩法的初始化时间
     */
    long getStartTime();

    /**
     * @return 玩法结束时间
     */
    long getEndTime();
}
