// Stand-in for the sign-in password file helper: writes the password it is given to the file, as given.
package com.ibm.team.enterprise.internal.common.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class PasswordHelper {
	private PasswordHelper() {
	}

	public static void createPasswordFile(File file, String password) throws IOException {
		Files.writeString(file.toPath(), password == null ? "" : password, StandardCharsets.UTF_8); //$NON-NLS-1$
	}
}
