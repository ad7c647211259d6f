package app.map.pin.recommend;

public interface LayoutItem extends Comparable<LayoutItem> {
    
    /**
     * Values for getDirection and setDirection; resolveGroup passes the same 0 and 1 to setSide.
     */
    int DIRECTION_NORMAL = 0;
    int DIRECTION_FLIPPED = 1;
    
    double getCenterX();

    double getCenterY();
    
    /** 
     * get the direction of the layout item (normal or flipped)
     */
    int getDirection();

    /**
     * 设置左图和右图
     * call the item to flip its drawing side
     * @param side 0:左图、1：右图
     */
    void setSide(int side);
    
    void setDirection(int side);
    
    float getWidth();
    
    float getHeight();
    
    /**
     * 更新位置
     */
    void apply();
}
