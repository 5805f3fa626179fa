/*
 * Holds one home-screen category as three strings from the server: its id, its label and the
 * "icon" value kept as iconURL.
 */
package salon.isdo.work.glossycity.Model;

public class DashboardModel {
    String id, label, iconURL;

    public DashboardModel(String id, String label, String iconURL) {
        this.id = id;
        this.label = label;
        this.iconURL = iconURL;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getIconURL() {
        return iconURL;
    }
}
