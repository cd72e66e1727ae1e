/*
 * Extends UserModel with an admin flag and a permission list that starts empty, so hasPermission
 * answers false until the list is filled.
 */
package br.com.welvitor.dispatch.model.user;

import java.util.ArrayList;
import java.util.List;

public class LoggedUserModel extends UserModel {

    private boolean isAdmin;

    private List<String> permissions = new ArrayList<>();

    public boolean isAdmin() {
        return this.isAdmin;
    }

    /**
     * Linear scan with exact, case-sensitive equals, returning at the first match.
     */
    public boolean hasPermission(String p) {
        for (String permission : this.permissions) {
            if (permission.equals(p)) {
                return true;
            }
        }
        return false;
    }
}
