/*
 * Creates home fragments for the shared fragment controller. The covariant return type declares
 * the result as this app's ReweHomeFragment.
 */
package at.quaratro.rewe.home;

import com.lorrilix.core.home.HomeFragment;
import com.lorrilix.core.support.BaseFragmentController;

public class ReweHomeFactory implements BaseFragmentController.BaseFragmentFactory<HomeFragment> {

    public ReweHomeFactory() {
    }

    @Override
    public ReweHomeFragment create() {
        return ReweHomeFragment.newInstance();
    }
}
