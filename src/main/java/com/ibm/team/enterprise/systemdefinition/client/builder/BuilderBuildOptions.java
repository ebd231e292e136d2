/*
 * Holds an id and six build option values, each paired with a separate enabled flag, behind the
 * importer build options interface. The one-argument constructor turns every value and every
 * enabled flag on. The seven-argument constructor takes the values but starts every enabled flag
 * off, and the full constructor takes all thirteen fields. copy builds a new instance through the
 * full constructor, and reset overwrites every field from another options object. A copy taken
 * before edits can thus be passed to reset later to bring the earlier values back.
 */
package com.ibm.team.enterprise.systemdefinition.client.builder;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions;

public class BuilderBuildOptions implements IImporterBuildOptions {

  private String id;
  private boolean compile;
  private boolean initial;
  private boolean library;
  private boolean refresh;
  private boolean service;
  private boolean testing;
  
  /**
   * Each enabled flag is stored apart from its value, and nothing here ties them together, so a
   * value can be true while its enabled flag is false.
   */
  private boolean compileEnabled;
  private boolean initialEnabled;
  private boolean libraryEnabled;
  private boolean refreshEnabled;
  private boolean serviceEnabled;
  private boolean testingEnabled;
  
  /**
   * Defaults for a given id: every option set and every option enabled.
   */
  public BuilderBuildOptions(String id) {
    this.id = id;
    this.compile = true;
    this.initial = true;
    this.library = true;
    this.refresh = true;
    this.service = true;
    this.testing = true;
    this.compileEnabled = true;
    this.initialEnabled = true;
    this.libraryEnabled = true;
    this.refreshEnabled = true;
    this.serviceEnabled = true;
    this.testingEnabled = true;
  }
  
  /**
   * Values are stored as given, but every enabled flag starts false; for example, passing compile
   * true and initial false yields isCompile true, isInitial false and isCompileEnabled false.
   */
  public BuilderBuildOptions(String id, boolean compile, boolean initial, boolean library, boolean refresh,
                                               boolean service, boolean testing) {
    this.id = id;
    this.compile = compile;
    this.initial = initial;
    this.library = library;
    this.refresh = refresh;
    this.service = service;
    this.testing = testing;
    this.compileEnabled = false;
    this.initialEnabled = false;
    this.libraryEnabled = false;
    this.refreshEnabled = false;
    this.serviceEnabled = false;
    this.testingEnabled = false;
  }
  
  /**
   * Sets all thirteen fields directly, which is what lets copy reproduce an instance's state field
   * for field.
   */
  public BuilderBuildOptions(String id, boolean compile, boolean initial, boolean library, boolean refresh,
                                               boolean service, boolean testing,
                                               boolean compileEnabled, boolean initialEnabled, boolean libraryEnabled, boolean refreshEnabled,
                                               boolean serviceEnabled, boolean testingEnabled) {
    this.id = id;
    this.compile = compile;
    this.initial = initial;
    this.library = library;
    this.refresh = refresh;
    this.service = service;
    this.testing = testing;
    this.compileEnabled = compileEnabled;
    this.initialEnabled = initialEnabled;
    this.libraryEnabled = libraryEnabled;
    this.refreshEnabled = refreshEnabled;
    this.serviceEnabled = serviceEnabled;
    this.testingEnabled = testingEnabled;
  }
  
  /**
   * Returns a separate object with the same id and twelve flags; later setter calls on either
   * object do not change the other, and only the id string is shared.
   */
  public IImporterBuildOptions copy() {
   return new BuilderBuildOptions(id, compile, initial, library, refresh, service, testing, 
                                        compileEnabled, initialEnabled, libraryEnabled, refreshEnabled,
                                        serviceEnabled, testingEnabled);
  }
  
  /**
   * Reads each getter of og, so any implementation of the interface can be the source; afterwards
   * every getter here returns what og returned at the time of the call.
   */
  public void reset(IImporterBuildOptions og) {
    
    this.id = og.getId();
    this.compile = og.isCompile();
    this.initial = og.isInitial();
    this.library = og.isLibrary();
    this.refresh = og.isRefresh();
    this.service = og.isService();
    this.testing = og.isTesting();
    this.compileEnabled = og.isCompileEnabled();
    this.initialEnabled = og.isInitialEnabled();
    this.libraryEnabled = og.isLibraryEnabled();
    this.refreshEnabled = og.isRefreshEnabled();
    this.serviceEnabled = og.isServiceEnabled();
    this.testingEnabled = og.isTestingEnabled();
  }
  
  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#getId()
   */
@Override
public final String getId() {
    // Accessors are final, so a subclass cannot change how these values are read or stored.
    return id;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setId(java.lang.String)
   */
@Override
public final void setId(String id) {
    // Setters do no validation; each replaces its field, and null is accepted for the id.
    this.id = id;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#isCompile()
   */
@Override
public final boolean isCompile() {
    return compile;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setCompile(boolean)
   */
@Override
public final void setCompile(boolean compile) {
    this.compile = compile;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#isCompileEnabled()
   */
@Override
public final boolean isCompileEnabled() {
    // Reads the enabled flag only; the compile value itself comes from isCompile and is set
    // independently.
    return compileEnabled;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setCompileEnabled(boolean)
   */
@Override
public final void setCompileEnabled(boolean compileEnabled) {
    this.compileEnabled = compileEnabled;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#isInitial()
   */
@Override
public final boolean isInitial() {
    return initial;
  }
  
  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setInitial(boolean)
   */
@Override
public final void setInitial(boolean initial) {
    this.initial = initial;
  }
  
  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#isInitialEnabled()
   */
@Override
public final boolean isInitialEnabled() {
    // Reads the enabled flag for the initial option, separate from the value returned by
    // isInitial.
    return initialEnabled;
  }
  
  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setInitialEnabled(boolean)
   */
@Override
public final void setInitialEnabled(boolean initialEnabled) {
    this.initialEnabled = initialEnabled;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#isLibrary()
   */
@Override
public final boolean isLibrary() {
    return library;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setLibrary(boolean)
   */
@Override
public final void setLibrary(boolean library) {
    this.library = library;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#isLibraryEnabled()
   */
@Override
public final boolean isLibraryEnabled() {
    // Reads the enabled flag for the library option, separate from the value returned by
    // isLibrary.
    return libraryEnabled;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setLibraryEnabled(boolean)
   */
@Override
public final void setLibraryEnabled(boolean libraryEnabled) {
    this.libraryEnabled = libraryEnabled;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#isRefresh()
   */
@Override
public final boolean isRefresh() {
    return refresh;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setRefresh(boolean)
   */
@Override
public final void setRefresh(boolean refresh) {
    this.refresh = refresh;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#isRefreshEnabled()
   */
@Override
public final boolean isRefreshEnabled() {
    // Reads the enabled flag for the refresh option, separate from the value returned by
    // isRefresh.
    return refreshEnabled;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setRefreshEnabled(boolean)
   */
@Override
public final void setRefreshEnabled(boolean refreshEnabled) {
    this.refreshEnabled = refreshEnabled;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#isService()
   */
@Override
public final boolean isService() {
    return service;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setService(boolean)
   */
@Override
public final void setService(boolean service) {
    this.service = service;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#isServiceEnabled()
   */
@Override
public final boolean isServiceEnabled() {
    // Reads the enabled flag for the service option, separate from the value returned by
    // isService.
    return serviceEnabled;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setServiceEnabled(boolean)
   */
@Override
public final void setServiceEnabled(boolean serviceEnabled) {
    this.serviceEnabled = serviceEnabled;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#isTesting()
   */
@Override
public final boolean isTesting() {
    return testing;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setTesting(boolean)
   */
@Override
public final void setTesting(boolean unitfvt) {
    // The parameter is named unitfvt, but the value lands in the testing field that isTesting
    // returns.
    this.testing = unitfvt;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#isTestingEnabled()
   */
@Override
public final boolean isTestingEnabled() {
    return testingEnabled;
  }

  /* (non-Javadoc)
   * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions#setTestingEnabled(boolean)
   */
@Override
public final void setTestingEnabled(boolean unitfvtEnabled) {
    // The parameter is named unitfvtEnabled, but the value lands in the testingEnabled field that
    // isTestingEnabled returns.
    this.testingEnabled = unitfvtEnabled;
  }
  
}
