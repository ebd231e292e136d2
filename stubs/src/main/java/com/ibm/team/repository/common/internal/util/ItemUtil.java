// Stand-in for the repository common library: item protection and persistence of model features.
package com.ibm.team.repository.common.internal.util;

import com.ibm.team.repository.common.model.ItemHandle;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class ItemUtil {

    private ItemUtil() {
    }

    public static void unprotect(ItemHandle item) {
        item.unprotect();
    }

    public static boolean isProtected(ItemHandle item) {
        return item.isProtected();
    }

    public static boolean isPersistent(EClass eClass, EStructuralFeature feature) {
        return eClass.getEAllStructuralFeatures().contains(feature) && !feature.isTransient();
    }
}
