/*
 * Identifies a business line by numeric type and by name.
 */
package mainpage.scene.data;

public interface BizInfo {

    /**
     * 获取业务线标识符
     *
     * @return 业务线标识符.
     */
    int getBizType();

    String getBizName();




}
