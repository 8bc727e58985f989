/*
 * Supplies one shared, stateless comparator instance for sorting GmVideoModel lists.
 */
package gamehelper.dialog;

import com.cydator.sdk.feature.model.GmVideoModel;

import java.util.Comparator;

// Orders videos newest first by last-modified time
public final class ModifiedTimeComparator implements Comparator<GmVideoModel> {
    public static final ModifiedTimeComparator INSTANCE = new ModifiedTimeComparator();

    @Override // java.util.Comparator
    public final int compare(GmVideoModel gmVideoModel, GmVideoModel gmVideoModel2) {
        GmVideoModel lhs = gmVideoModel;
        GmVideoModel rhs = gmVideoModel2;
        // Compares instead of subtracting, so large times cannot overflow; lhs 200 and rhs 100
        // give -1, which puts lhs first.
        long lastModifiedTime = rhs.getLastModifiedTime();
        long lastModifiedTime2 = lhs.getLastModifiedTime();
        if (lastModifiedTime < lastModifiedTime2) {
            return -1;
        }
        return lastModifiedTime == lastModifiedTime2 ? 0 : 1;
    }
}
