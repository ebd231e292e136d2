// Stands in for the system definition common library's packaging build options interface.
package com.ibm.team.enterprise.systemdefinition.common.packaging;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions;

/**
 * Build options of a packaging step: the builder options plus package and product.
 */
public interface IPackagingBuildOptions extends IImporterBuildOptions {

    boolean isPackage();

    void setPackage(boolean value);

    boolean isPackageEnabled();

    void setPackageEnabled(boolean value);

    boolean isProduct();

    void setProduct(boolean value);

    boolean isProductEnabled();

    void setProductEnabled(boolean value);
}
