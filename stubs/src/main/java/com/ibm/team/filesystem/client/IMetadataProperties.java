// Stand-in for the filesystem client library: the metadata properties kept on a shared local file.
package com.ibm.team.filesystem.client;

import java.util.Map;

public interface IMetadataProperties {

    Map<String, String> getCurrentProperties();
}
