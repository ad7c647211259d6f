/*
 * Serializable holder for an extra detail block (title, description, tips and button text)
 * attached to a dialog model.
 */
package report.dialog.model;

import java.io.Serializable;

/**
 * 更多信息Bean
 */
public class MoreInfo implements Serializable {
    public Detail detail = new Detail();

    @Override
    public String toString() {
        return "MoreInfo{" +
                "detail=" + detail +
                '}';
    }

    /**
     * Non-static inner class, so each Detail keeps a hidden reference to its MoreInfo and can only
     * be created through an instance. Serializing a Detail also writes that MoreInfo.
     */
    public class Detail implements Serializable{
        public String title;
        public String description;
        public String tips;
        public String button_desc;

        @Override
        public String toString() {
            return "Detail{" +
                    "title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", tips='" + tips + '\'' +
                    ", button_desc='" + button_desc + '\'' +
                    '}';
        }
    }
}
