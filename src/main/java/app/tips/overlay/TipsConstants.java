/*
 * Defines alignment codes 0 to 4 for each axis as constants on two annotations that mark int
 * parameters. SOURCE retention drops the annotations after compiling, so any int still reaches
 * AnchorLocator.locate, where codes outside these constants get no adjustment.
 */
package app.tips.overlay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TipsConstants {

    /**
     * As AnchorLocator applies them, BEFORE places the tips above the anchor and AFTER below it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition {
        /**
         * 居中，默认居中anchor view的中心点
         */
        int CENTER = 0;
        /**
         * anchor view之上，默认居中anchor的上边缘
         */
        int BEFORE = 1;
        /**
         * anchor view之下，默认居中anchor的下边缘
         */
        int AFTER = 2;
        /**
         * anchor view内，顶部对齐
         */
        int INSIDE_BEFORE = 3;
        /**
         * anchor view内，底部对齐
         */
        int INSIDE_AFTER = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition {
        /**
         * 居中，默认居中anchor view的中心点
         */
        int CENTER = 0;
        /**
         * anchor view之前，默认居中anchor的前边缘
         */
        int BEFORE = 1;
        /**
         * anchor view之后，默认居中anchor的后边缘
         */
        int AFTER = 2;
        /**
         * anchor view内，靠前边缘
         */
        int INSIDE_BEFORE = 3;
        /**
         * anchor view内，靠后边缘
         */
        int INSIDE_AFTER = 4;
    }
}
