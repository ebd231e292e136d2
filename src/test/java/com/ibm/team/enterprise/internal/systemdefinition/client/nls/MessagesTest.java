/*
 * Checks that binding the not-exist message through NLS puts the given identifier into the message
 * at its placeholder.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.nls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.osgi.util.NLS;
import org.junit.jupiter.api.Test;

class MessagesTest {

    @Test
    void boundMessageCarriesItsArgument() {
        assertEquals("The system definition 1234 does not exist.", NLS.bind(Messages.SystemDefinitionClient_NOT_EXIST, "1234"));
    }
}
