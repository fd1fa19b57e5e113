/*
 * Holds a menu row's number and title for its list view.
 */
package lt.welvotix.rusiok01.LocalDB;

public class Meniukas {
    public int Numeris;
    public String Title;

    public Meniukas(int nom, String title)
    {
        this.Numeris = nom;
        this.Title = title;
    }
}
