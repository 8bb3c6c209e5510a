/*
 * Wraps a VCCpt component and a kind so a call on it can be deferred: run() passes the component
 * to VCCpt.j when kind is 0 and to VCCpt.h for every other kind.
 */
package unnamed;

import com.mbridge.msdk.config.component.vc.VCCpt;

public final class CptRunnable implements Runnable {
    public final int kind;
    public final VCCpt component;

    public CptRunnable(VCCpt component, int kind) {
        this.kind = kind;
        this.component = component;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        VCCpt component = this.component;
        switch (kind) {
            case 0:
                VCCpt.j(component);
                return;
            default:
                VCCpt.h(component);
                return;
        }
    }
}
