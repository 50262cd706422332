/*
 * Pairs two int values, an image reference and a menu text reference, fixed by the constructor but
 * replaceable through setters.
 */
package im.helmsman.helmsmanandroid.model;

public class DrawerMenuModel {
    private int imageRec;
    private int menuString;

    public DrawerMenuModel(int imageRec, int menuString) {
        this.imageRec = imageRec;
        this.menuString = menuString;
    }

    public int getImageRec() {
        return imageRec;
    }

    public void setImageRec(int imageRec) {
        this.imageRec = imageRec;
    }

    public int getMenuString() {
        return menuString;
    }

    public void setMenuString(int menuString) {
        this.menuString = menuString;
    }
}
