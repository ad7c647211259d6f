/*
 * Public fields hold the page, and only title and items have setters. getItems hands back the
 * stored list itself, so changing it changes this page, and items is null until set.
 */
package passport.login.api.model.entity;

import java.util.List;

/**
 * A prompt page the server asks the login flow to show: its texts and items.
 */
public class PromptInfo {

    public String id;
    public String title;
    public String subTitle;
    public String subSecondTitle;
    public String buttonText;
    public List<PromptItem> items;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubSecondTitle() {
        return subSecondTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List<PromptItem> getItems() {
        return items;
    }

    public void setItems(List<PromptItem> items) {
        this.items = items;
    }
}
