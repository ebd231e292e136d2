// Stand-in for the repository client host: a logged-in repository whose client libraries come from plugin.xml and whose server is in memory.
package standin;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.ClientLibraryFactory;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LocalTeamRepository implements ITeamRepository {

    private final UUID id = UUID.generate();
    private final Map<Class<?>, Object> clientLibraries = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<UUID, IItem> items = new ConcurrentHashMap<>();
    private final List<ILoginParticipant> loginParticipants = new CopyOnWriteArrayList<>();
    private boolean loggedIn;

    private final IClientLibraryContext context = new IClientLibraryContext() {
        public ITeamRepository teamRepository() {
            return LocalTeamRepository.this;
        }

        // Services are built in-process as standin.Local{Name} objects given this repository,
        // whereas the real client library context hands back proxies that call the server.
        public Object getServiceInterface(Class serviceInterface) {
            synchronized (services) {
                if (!services.containsKey(serviceInterface)) {
                    services.put(serviceInterface, create(standInName(serviceInterface), LocalTeamRepository.class));
                }
                return services.get(serviceInterface);
            }
        }

        // The runnable runs at once on the calling thread and nothing watches the monitor, so
        // cancelling has no effect here; the real client can give up a cancelable service call
        // when its monitor is cancelled.
        public Object callCancelableService(IServiceRunnable runnable, IProgressMonitor monitor) throws TeamRepositoryException {
            return runnable.run(monitor);
        }
    };

    private final IItemManager itemManager = new IItemManager() {
        // The flags and monitor are ignored and nothing is cached or refreshed, whereas in the
        // real item manager the flags decide whether a cached item is refreshed from the server.
        public IItem fetchCompleteItem(IItemHandle handle, int flags, IProgressMonitor monitor) throws TeamRepositoryException {
            final IItem item = items.get(handle.getItemId());
            if (item == null) {
                throw new ItemNotFoundException("No item " + handle.getItemId());
            }
            return item;
        }

        public List fetchCompleteItems(List handles, int flags, IProgressMonitor monitor) throws TeamRepositoryException {
            final List<IItem> result = new ArrayList<>();
            for (Object handle : handles) {
                result.add(fetchCompleteItem((IItemHandle) handle, flags, monitor));
            }
            return result;
        }
    };

    public UUID getId() {
        return id;
    }

    /**
     * Login only sets the flag and tells the participants: no server is contacted and no
     * credentials are checked, unlike a real repository login, which authenticates and can fail.
     */
    public void login(IProgressMonitor monitor) throws TeamRepositoryException {
        loggedIn = true;
        for (ILoginParticipant participant : loginParticipants) {
            participant.handleLogin(this);
        }
    }

    public void logout() {
        loggedIn = false;
        for (ILoginParticipant participant : loginParticipants) {
            participant.handleLogout(this);
        }
    }

    public boolean loggedIn() {
        return loggedIn;
    }

    public void addLoginParticipant(ILoginParticipant participant) {
        loginParticipants.add(participant);
    }

    /** The client library that plugin.xml registers for the interface, else standin.Local{Name}; one per repository. */
    public synchronized Object getClientLibrary(Class clientLibraryInterface) {
        if (!clientLibraries.containsKey(clientLibraryInterface)) {
            final String factory = registeredFactory(clientLibraryInterface.getName());
            clientLibraries.put(clientLibraryInterface, factory == null ? create(standInName(clientLibraryInterface), LocalTeamRepository.class)
                    : ((ClientLibraryFactory) create(factory)).createClientLibrary(context));
        }
        return clientLibraries.get(clientLibraryInterface);
    }

    public IItemManager itemManager() {
        return itemManager;
    }

    public IClientLibraryContext getContext() {
        return context;
    }

    public void addItem(IItem item) {
        items.put(item.getItemId(), item);
    }

    public IProjectAreaHandle createProjectArea(String name) {
        final LocalProjectArea projectArea = new LocalProjectArea(UUID.generate(), name);
        addItem(projectArea);
        return projectArea;
    }

    /** The elements of plugin.xml (from the class path) with the given tag, or none when there is no plugin.xml. */
    public static List<Element> pluginElements(String tag) {
        final List<Element> result = new ArrayList<>();
        try (InputStream in = LocalTeamRepository.class.getClassLoader().getResourceAsStream("plugin.xml")) {
            if (in != null) {
                final NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(tag);
                for (int i = 0; i < nodes.getLength(); i++) {
                    result.add((Element) nodes.item(i));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("plugin.xml cannot be read", e);
        }
        return result;
    }

    private static String registeredFactory(String interfaceName) {
        for (Element library : pluginElements("clientLibrary")) {
            if (interfaceName.equals(library.getAttribute("interface"))) {
                return library.getAttribute("factory");
            }
        }
        return null;
    }

    private static String standInName(Class<?> type) {
        return "standin.Local" + type.getSimpleName().replaceFirst("^I", "");
    }

    private Object create(String className, Class<?>... parameterTypes) {
        try {
            return Class.forName(className).getConstructor(parameterTypes).newInstance(parameterTypes.length == 0 ? new Object[0] : new Object[] { this });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }
}
