/*
 * A Runnable that does one of two things, picked by classId. The FreecellGame constructors load
 * the freecell_helpers string array and keep one message, which run shows as a MyToast near the
 * top of the screen. The three-argument constructor sets classId to 1, and run then calls zzA$1 on
 * the service's zza and passes the zzac and zzq to zzO when zzc.zza() is null, or to zzU
 * otherwise.
 */
package com.zalnetix.Freecell;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzgj;
import com.google.android.gms.measurement.internal.zzq;

public final class HelpersRunnable implements Runnable {

    public Object str;
	public Object helpers;
    public Object context;
    public final int classId;

    public HelpersRunnable(FreecellGame c, int num) {
        str = "";
        classId = 0;
        context = c;
        helpers = c.getResources().getStringArray(R.array.freecell_helpers);
        str = ((String[]) helpers)[num];
    }

    public HelpersRunnable(FreecellGame c, int[] num) {
        str = "";
        classId = 0;
        context = c;
        helpers = c.getResources().getStringArray(R.array.freecell_helpers);
        // Formats helper string 6 with num[0] and num[1], so num needs at least two entries.
        str = String.format(
                ((String[]) helpers)[6],
                new Object[] {
                        Integer.valueOf(num[0]), Integer.valueOf(num[1]) });
    }

    @Override
    public final void run() {
        switch (classId) {
            case 1:
                ((zzgj)str).zza.zzA$1();
                if (((zzac)context).zzc.zza() == null)
                    ((zzgj)str).zza.zzO((zzac)context, (zzq)helpers);
                else
                    ((zzgj)str).zza.zzU((zzac)context, (zzq)helpers);
                return;

            default:
                final Toast toast = new MyToast((Context)context, (String)str);
				toast.setGravity(Gravity.TOP, 0, 50);
				toast.show();
                return;
        }
    }

    public HelpersRunnable(zzgj service, zzac zzac, zzq zzq) {
        super();
        classId = 1;
        str = service;
        context = zzac;
        helpers = zzq;
    }

}
