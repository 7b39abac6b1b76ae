/*
 * Holds one menu entry's title, detail text and icon, filled through setters after the empty
 * constructor. Until they are set, the strings are null and the icon is 0.
 */
package omg.busguide.Models;

public class Menu {
    private String menu_title;
    private String menu_detail;
    private int menu_icon;

    public Menu() {

    }

    public void setMenu_title(String menu_title) {
        this.menu_title = menu_title;
    }

    public void setMenu_detail(String menu_detail) {
        this.menu_detail = menu_detail;
    }

    public void setMenu_icon(int menu_icon) {
        this.menu_icon = menu_icon;
    }

    public int getMenu_icon() {
        return menu_icon;
    }

    public String getMenu_title() {
        return menu_title;
    }

    public String getMenu_detail() {
        return menu_detail;
    }

}
