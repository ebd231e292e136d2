// Stand-in for the IDE workspace: projects, folders and files are directories and files under one folder on disk.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public class LocalWorkspace implements IWorkspace, IWorkspaceRoot {
	private static final String PLUGIN = "org.eclipse.core.resources"; //$NON-NLS-1$
	/** The file in each project folder that marks it as a project and keeps its nature ids. */
	private static final String PROJECT_FILE = ".project"; //$NON-NLS-1$
	private static final Pattern NATURE = Pattern.compile("<nature>(.*?)</nature>"); //$NON-NLS-1$
	private static final String INVALID = "/\\:*?\"<>|"; //$NON-NLS-1$

	private final File folder;

	public LocalWorkspace(File folder) {
		this.folder = folder.getAbsoluteFile();
	}

	@Override
	public IWorkspaceRoot getRoot() {
		return this;
	}

	@Override
	public IProjectDescription newProjectDescription(String projectName) {
		return new Description(projectName);
	}

	/**
	 * The type mask is ignored and the same characters are refused on every platform, whereas
	 * Eclipse's check depends on the resource type and the operating system.
	 */
	@Override
	public IStatus validateName(String segment, int typeMask) {
		String message = null;
		if (segment == null || segment.isEmpty()) {
			message = "Name must not be empty."; //$NON-NLS-1$
		} else if (segment.equals(".") || segment.equals("..")) { //$NON-NLS-1$ //$NON-NLS-2$
			message = String.format("'%s' is a reserved name.", segment); //$NON-NLS-1$
		} else {
			for (char c : segment.toCharArray()) {
				if (c < ' ' || INVALID.indexOf(c) >= 0) {
					message = String.format("%s is an invalid character in resource name '%s'.", c, segment); //$NON-NLS-1$
					break;
				}
			}
		}
		return message == null ? Status.OK_STATUS : new Status(IStatus.ERROR, PLUGIN, message);
	}

	@Override
	public IProject getProject(String name) {
		return new Project(new File(folder, name));
	}

	/**
	 * Projects are found only as subdirectories of the folder that hold a .project file, whereas
	 * Eclipse lists the projects its workspace tree knows, wherever they are on disk.
	 */
	@Override
	public IProject[] getProjects() {
		List<IProject> result = new ArrayList<>();
		File[] dirs = folder.listFiles(f -> new File(f, PROJECT_FILE).isFile());
		if (dirs != null) {
			for (File dir : dirs) {
				result.add(new Project(dir));
			}
		}
		result.sort((a, b) -> a.getName().compareTo(b.getName()));
		return result.toArray(new IProject[0]);
	}

	private static CoreException error(String message, Throwable cause) {
		return new CoreException(new Status(IStatus.ERROR, PLUGIN, message, cause));
	}

	private static class Description implements IProjectDescription {
		private String name;
		private String[] natures = new String[0];

		Description(String name) {
			this.name = name;
		}

		@Override
		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String[] getNatureIds() {
			return natures.clone();
		}

		@Override
		public void setNatureIds(String[] natures) {
			this.natures = natures.clone();
		}
	}

	private abstract static class Resource implements IResource {
		protected final File file;
		protected final Project project;

		Resource(File file, Project project) {
			this.file = file;
			this.project = project == null ? (Project) this : project;
		}

		@Override
		public String getName() {
			return file.getName();
		}

		@Override
		public IPath getLocation() {
			return Path.fromOSString(file.getPath());
		}

		@Override
		public IPath getRawLocation() {
			return getLocation();
		}

		@Override
		public IProject getProject() {
			return project;
		}

		/** A folder or file is made only in a parent that exists, and never over one that exists. */
		protected void checkCreate() throws CoreException {
			if (!project.exists()) {
				throw error(String.format("Project '%s' does not exist.", project.getName()), null); //$NON-NLS-1$
			} else if (file.exists()) {
				throw error(String.format("Resource '%s' already exists.", file), null); //$NON-NLS-1$
			} else if (!file.getParentFile().isDirectory()) {
				throw error(String.format("Parent of resource '%s' does not exist.", file), null); //$NON-NLS-1$
			}
		}
	}

	private static class Project extends Resource implements IProject {
		Project(File file) {
			super(file, null);
		}

		/**
		 * Existence here means only that the .project file is on disk, whereas Eclipse answers
		 * from its own workspace tree.
		 */
		@Override
		public boolean exists() {
			return new File(file, PROJECT_FILE).isFile();
		}

		/**
		 * Only the name and the nature ids are written to .project; the other parts of a
		 * description, such as the build spec, are not kept.
		 */
		@Override
		public void create(IProjectDescription description, IProgressMonitor monitor) throws CoreException {
			if (exists()) {
				throw error(String.format("Project '%s' already exists.", getName()), null); //$NON-NLS-1$
			}
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<projectDescription>\n"); //$NON-NLS-1$
			sb.append("\t<name>").append(getName()).append("</name>\n\t<natures>\n"); //$NON-NLS-1$ //$NON-NLS-2$
			for (String nature : description.getNatureIds()) {
				sb.append("\t\t<nature>").append(nature).append("</nature>\n"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			sb.append("\t</natures>\n</projectDescription>\n"); //$NON-NLS-1$
			try {
				Files.createDirectories(file.toPath());
				Files.writeString(new File(file, PROJECT_FILE).toPath(), sb, StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw error(String.format("Could not create project '%s'.", getName()), e); //$NON-NLS-1$
			}
		}

		/**
		 * No open or closed state is kept, so calls that Eclipse refuses on a closed project, such
		 * as hasNature, work here without open.
		 */
		@Override
		public void open(IProgressMonitor monitor) throws CoreException {
			if (!exists()) {
				throw error(String.format("Project '%s' does not exist.", getName()), null); //$NON-NLS-1$
			}
		}

		@Override
		public void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException {
			// The disk is read on every call, so there is nothing to refresh.
			open(monitor);
		}

		@Override
		public boolean hasNature(String natureId) throws CoreException {
			open(null);
			try {
				Matcher m = NATURE.matcher(Files.readString(new File(file, PROJECT_FILE).toPath(), StandardCharsets.UTF_8));
				while (m.find()) {
					if (m.group(1).equals(natureId)) {
						return true;
					}
				}
				return false;
			} catch (IOException e) {
				throw error(String.format("Could not read project '%s'.", getName()), e); //$NON-NLS-1$
			}
		}

		@Override
		public IFolder getFolder(String name) {
			return new Folder(new File(file, name), this);
		}

		@Override
		public IFile getFile(String name) {
			return new LocalFile(new File(file, name), this);
		}
	}

	private static class Folder extends Resource implements IFolder {
		Folder(File file, Project project) {
			super(file, project);
		}

		@Override
		public boolean exists() {
			return file.isDirectory();
		}

		/**
		 * The force flag is ignored and a directory already on disk always fails, whereas Eclipse
		 * with force set counts such a directory as created.
		 */
		@Override
		public void create(boolean force, boolean local, IProgressMonitor monitor) throws CoreException {
			checkCreate();
			if (!file.mkdir()) {
				throw error(String.format("Could not create folder '%s'.", file), null); //$NON-NLS-1$
			}
		}

		@Override
		public IFile getFile(String name) {
			return new LocalFile(new File(file, name), project);
		}
	}

	private static class LocalFile extends Resource implements IFile {
		LocalFile(File file, Project project) {
			super(file, project);
		}

		@Override
		public boolean exists() {
			return file.isFile();
		}

		/**
		 * The force flag is ignored and a file already on disk always fails, whereas Eclipse with
		 * force set overwrites it with the stream's contents.
		 */
		@Override
		public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException {
			checkCreate();
			try (InputStream in = source) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw error(String.format("Could not create file '%s'.", file), e); //$NON-NLS-1$
			}
		}
	}
}
