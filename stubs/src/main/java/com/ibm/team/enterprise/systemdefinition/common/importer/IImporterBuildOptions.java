// Stand-in for the system definition common importer library: the build types a translator runs in.
package com.ibm.team.enterprise.systemdefinition.common.importer;

public interface IImporterBuildOptions {

    String getId();

    void setId(String id);

    boolean isCompile();

    void setCompile(boolean compile);

    boolean isCompileEnabled();

    void setCompileEnabled(boolean enabled);

    boolean isInitial();

    void setInitial(boolean initial);

    boolean isInitialEnabled();

    void setInitialEnabled(boolean enabled);

    boolean isLibrary();

    void setLibrary(boolean library);

    boolean isLibraryEnabled();

    void setLibraryEnabled(boolean enabled);

    boolean isRefresh();

    void setRefresh(boolean refresh);

    boolean isRefreshEnabled();

    void setRefreshEnabled(boolean enabled);

    boolean isService();

    void setService(boolean service);

    boolean isServiceEnabled();

    void setServiceEnabled(boolean enabled);

    boolean isTesting();

    void setTesting(boolean testing);

    boolean isTestingEnabled();

    void setTestingEnabled(boolean enabled);
}
