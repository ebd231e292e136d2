// Stand-in for the repository client library: the base class of client libraries.
package com.ibm.team.repository.client.util;

public class EventSource {
}
