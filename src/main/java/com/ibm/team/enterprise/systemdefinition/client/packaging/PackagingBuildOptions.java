package com.ibm.team.enterprise.systemdefinition.client.packaging;

import com.ibm.team.enterprise.systemdefinition.client.builder.BuilderBuildOptions;
import com.ibm.team.enterprise.systemdefinition.common.packaging.IPackagingBuildOptions;

/**
 * The build options for all packaging builders.
 */
public class PackagingBuildOptions extends BuilderBuildOptions implements IPackagingBuildOptions {

    /** Specifies whether Package step is executed. */
    private boolean Package = true;

    /** Specifies whether Product step is executed. */
    private boolean product = true;

    /** Specifies whether Package step is enabled on the interface. */
    private boolean packageEnabled = true;

    /** Specifies whether Product step is enabled on the interface. */
    private boolean productEnabled = true;

    /** Constructor. */
    public PackagingBuildOptions(String name) {
        // Only the name is passed on, so all four package and product flags keep their field
        // defaults of true.
        super(name);
    }

    /**
     * Constructor.
     * 
     * @param name
     *            The name of the configuration.
     * @param compile
     *            Specifies whether the compile step is executed.
     * @param initial
     *            Specifies whether the initial step is executed.
     * @param library
     *            Specifies whether the library step is executed.
     * @param _Package
     *            Specifies whether the package step is executed.
     * @param product
     *            Specifies whether the product step is executed.
     * @param refresh
     *            Specifies whether the refresh step is executed.
     * @param service
     *            Specifies whether the service step is executed.
     * @param testing
     *            Specifies whether the testing step is executed.
     */
    public PackagingBuildOptions(String name,
            boolean compile,
            boolean initial,
            boolean library,
            boolean _Package,
            boolean product,
            boolean refresh,
            boolean service,
            boolean testing) {
        // The superclass takes no package or product flags, so those two are left out here and
        // stored in this class.
        super(name, compile, initial, library, refresh, service, testing);
        this.Package = _Package;
        this.product = product;
        // Whatever execution flags are passed, this constructor always disables the package and
        // product steps on the interface. Only the all-fields constructor can leave them enabled.
        this.packageEnabled = false;
        this.productEnabled = false;
    }

    /**
     * Constructor for all fields.
     * 
     * @param name
     *            The name of the configuration.
     * @param compile
     *            Specifies whether the compile step is executed.
     * @param initial
     *            Specifies whether the initial step is executed.
     * @param library
     *            Specifies whether the library step is executed.
     * @param _Package
     *            Specifies whether the package step is executed.
     * @param product
     *            Specifies whether the product step is executed.
     * @param refresh
     *            Specifies whether the refresh step is executed.
     * @param service
     *            Specifies whether the service step is executed.
     * @param testing
     *            Specifies whether the testing step is executed.
     * @param compileEnabled
     *            Specifies whether the compile step is enabled on the interface.
     * @param initialEnabled
     *            Specifies whether the initial step is enabled on the interface.
     * @param libraryEnabled
     *            Specifies whether the library step is enabled on the interface.
     * @param packageEnabled
     *            Specifies whether the package step is enabled on the interface.
     * @param productEnabled
     *            Specifies whether the product step is enabled on the interface.
     * @param refreshEnabled
     *            Specifies whether the refresh step is enabled on the interface.
     * @param serviceEnabled
     *            Specifies whether the service step is enabled on the interface.
     * @param testingEnabled
     *            Specifies whether the testing step is enabled on the interface.
     */
    public PackagingBuildOptions(String name,
            boolean compile,
            boolean initial,
            boolean library,
            boolean _Package,
            boolean product,
            boolean refresh,
            boolean service,
            boolean testing,
            boolean compileEnabled,
            boolean initialEnabled,
            boolean libraryEnabled,
            boolean packageEnabled,
            boolean productEnabled,
            boolean refreshEnabled,
            boolean serviceEnabled,
            boolean testingEnabled) {
        // Every argument is a boolean, and this list drops package, product, packageEnabled and
        // productEnabled, so its order differs from this constructor's. A shifted argument still
        // compiles and silently swaps two steps' flags.
        super(name,
                compile,
                initial,
                library,
                refresh,
                service,
                testing,
                compileEnabled,
                initialEnabled,
                libraryEnabled,
                refreshEnabled,
                serviceEnabled,
                testingEnabled);
        this.Package = _Package;
        this.product = product;
        this.packageEnabled = packageEnabled;
        this.productEnabled = productEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isPackage() {
        // package is a reserved word in Java, so neither the field nor a parameter can take that
        // exact name.
        return Package;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setPackage(boolean _package) {
        Package = _package;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isPackageEnabled() {
        return packageEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setPackageEnabled(boolean packageEnabled) {
        // Enabled and execution flags are independent: changing whether a step is enabled on the
        // interface does not change whether it runs.
        this.packageEnabled = packageEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isProduct() {
        return product;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setProduct(boolean product) {
        this.product = product;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isProductEnabled() {
        return productEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setProductEnabled(boolean productEnabled) {
        this.productEnabled = productEnabled;
    }
}
