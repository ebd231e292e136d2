package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.ItemArrayList;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.util.NLS;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Client Cache sub-Item utility class for specific ISystemDefinitionHandle sub-Items.<p>
 */
public class ItemCacheItemFunctionHandle implements ICacheItem<ISystemDefinitionHandle>, ICachePlatform<ISystemDefinitionHandle> {
	
    /**
     * Private Properties 
     */
    private ITeamRepository repository;
    private IProcessAreaHandle processArea;
    private IItemHandle itemHandle;
    private String repositoryId;
    private String processAreaId;
    private String itemHandleId;
	private boolean partial;
	private boolean standard;
	private boolean complete;
    /**
     * Which collections exist is fixed at construction. Methods for an absent collection do
     * nothing and return null or false, and their emptiness checks report true.
     */
    private final boolean hasItemList;
    private final boolean hasItemMapByName;
    private final boolean hasItemMapByUuid;
    private ItemArrayList<ISystemDefinitionHandle> itemList;
    private Map<String, ISystemDefinitionHandle> itemMapByName;
    private Map<String, ISystemDefinitionHandle> itemMapByUuid;
	/**
	 * Usage codes attached to this entry. addUsage accumulates them and setUsage replaces them all
	 * with one.
	 */
	private final Set<Integer> usages = new HashSet<Integer>();
    /**
     * Platform, then usage code, maps to a cached list. Each list is stored by reference exactly
     * as passed to setPlatformEntry.
     */
    private final Map<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>> platformLists = 
        new HashMap<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>>();

	//#############################################################################################
	// Constructor
	//#############################################################################################
	/** Constructor <p>
	 * 
	 * Defines if the utility contains one or more Item Lists.
	 * 
	 * @param hasItemList the hasItemList
	 * @param hasItemMapByName the hasItemMapByName
	 * @param hasItemMapByUuid the hasItemMapByUuid
	 * @throws TeamRepositoryException 
	 */
	public ItemCacheItemFunctionHandle(final boolean hasItemList, final boolean hasItemMapByName, final boolean hasItemMapByUuid) throws TeamRepositoryException {
		super();
		
		this.hasItemList = hasItemList;
		this.hasItemMapByName = hasItemMapByName;
		this.hasItemMapByUuid = hasItemMapByUuid;

		// Must have one type
		if (!(this.hasItemList) && !(this.hasItemMapByName) && !(this.hasItemMapByUuid)) {
			// Every lookup that falls through to the uuid map assumes at least one collection
			// exists. An instance with none is therefore refused here rather than failing later.
			throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, this.getClass().getSimpleName()));
		}
		
		if (this.hasItemList) {
			// The list is not wrapped. Every access in this class synchronizes on the list object
			// itself.
			this.itemList = new ItemArrayList<ISystemDefinitionHandle>();
		}

		if (this.hasItemMapByName) {
			// Maps are synchronized wrappers. Single get, put, remove and size calls lock by
			// themselves, but every iteration over their values below holds the map's monitor
			// explicitly, as the wrapper requires.
			this.itemMapByName = Collections.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
		}

		if (this.hasItemMapByUuid) {
			this.itemMapByUuid = Collections.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
		}
	}

    //#############################################################################################
    // usages Methods 
    //#############################################################################################
    /** Adds the item usage. 
     *
     * @param usage the usage to add.
     *
     */
    public final void addUsage(final int usage) {
        usages.add(usage);
    }
        
	/** Determines if the item usage exists. 
	 *
	 */
	public final boolean hasUsage(final int usage) {
        return usages.contains(usage);
	}
	
    public final void setUsage(final int usage) {
        usages.clear();
        usages.add(usage);
    }
    
	//#############################################################################################
	// ICachePlatform Methods 
	//#############################################################################################
	
    /** Get List entry from the cache for the specified item.
     * 
     * @param platform the platform.
     * @param usage the usage.
     * @return the List of Items.
     */
    @Override
    public final List<ISystemDefinitionHandle> getPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage) {
        if (platformLists.containsKey(platform)) {
            // Null both when the platform or usage has no entry and when a null list was stored.
            // hasPlatformEntry(platform, usage) tells these apart.
            return platformLists.get(platform).get(usage);
        }
        return null;
    }

    /** Clear List entries from the cache for the specified item.
     */
    @Override
    public final void clearPlatformEntry() {
        platformLists.clear();
    }

    /** Check if a List entry exists in the cache for the specified platform.
     * 
     * @param platform the platform.
     * @return true or false if a entry exists.
     */
    @Override
    public final boolean hasPlatformEntry(final ISystemDefinition.Platform platform) {
        return platformLists.containsKey(platform);
    }

    /** Check if a List entry exists in the cache for the specified item.
     * 
     * @param platform the platform.
     * @param usage the usage.
     * @return true or false if a entry exists.
     */
    @Override
    public final boolean hasPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage) {
        if (platformLists.containsKey(platform)) {
            return platformLists.get(platform).containsKey(usage);
        }
        return false;
    }

    /** Set List entry in the cache for the specified item.
     * 
     * @param platform the platform.
     * @param usage the usage.
     * @param items the List.
     */
    @Override
    public final void setPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage, final List<ISystemDefinitionHandle> items) {
        if (!platformLists.containsKey(platform)) {
            // The inner map is created on first use of a platform, so later usages for that
            // platform go into the same map.
            platformLists.put(platform, new HashMap<Integer, List<ISystemDefinitionHandle>>());
        }
        platformLists.get(platform).put(usage, items);
    }

    //#############################################################################################
    // Get Methods 
    //#############################################################################################
	@Override
    public final ITeamRepository getRepository() {
		return this.repository;
	}

    @Override
    public final IProcessAreaHandle getProcessArea() {
		return this.processArea;
	}

    @Override
    public final IItemHandle getItemHandle() {
		return this.itemHandle;
	}

    @Override
    public final String getRepositoryId() {
		return this.repositoryId;
	}

    @Override
    public final String getProcessAreaId() {
		return this.processAreaId;
	}

    @Override
    public final String getItemHandleId() {
		return this.itemHandleId;
	}

	@Override
    public final List<?> getList() {
		return this.itemList;
	}

    @Override
    public final List<ISystemDefinitionHandle> getItemList() {
        // Returns the live list, not a copy. Code iterating it should synchronize on it as this
        // class does; toItemList gives a snapshot.
        return this.itemList;
    }

    @Override
    public final Map<String, ISystemDefinitionHandle> getItemMapByName() {
        return this.itemMapByName;
    }

    @Override
    public final Map<String, ISystemDefinitionHandle> getItemMapByUuid() {
        return this.itemMapByUuid;
    }

	//#############################################################################################
	// get Methods 
	//#############################################################################################
	/**
	 * Get the item currently contained in the collection.<p>
	 * 
	 * Five types of get methods:<p>
	 * <ul>
	 * <li>get item from any list.</li>
	 * <li>get item using uuid from map by uuid, map by name or list</li>
	 * <li>get item using name from map by name or list</li>
	 * <li>get item from map by uuid</li>
	 * <li>get item from map by name</li>
	 * </ul><p>
	 * 
	 * The list and map implementation is a hybrid approach to traversing a
	 * list of items comparing a name or uuid to multiple items returning one.
	 * 
	 * @return the item.
	 */
	
	@Override
	public final ISystemDefinitionHandle get(final ISystemDefinitionHandle item) {
		
		ISystemDefinitionHandle result = null;
		
		// Only the first collection this instance was built with is searched, in the order list,
		// name map, uuid map. The final branch relies on the constructor guaranteeing at least one
		// of them exists.
		if (this.hasItemList) {
			result = getItemList(item);
		} else if (this.hasItemMapByName) {
			result = getItemMapByName(item);
		} else {
			result = getItemMapByUuid(item);
		}
		
		return result;
	}

	@Override
	public final ISystemDefinitionHandle get(final String item) {
		// A string in uuid form is looked up as a uuid, anything else as a name.
		if (Verification.isUUID(item)) {
			return getUuid(item);
		}
		return getName(item);
	}

    @Override
    public final ISystemDefinitionHandle getName(final String name) {
        ISystemDefinitionHandle result = null;
        
        // Without a name map this falls to a list search that always returns null, so name lookups
        // then find nothing.
        if (this.hasItemMapByName) {
            result = getItemMapByName(name);
        } else {
            result = getItemListByName(name);
        }
        
        return result;
    }

    @Override
    public final ISystemDefinitionHandle getUuid(final String uuid) {
        ISystemDefinitionHandle result = null;
        
        // Without a uuid map the uuid is compared with each item's id by a linear scan of the list
        // or, if there is no list, of the name map's values.
        if (this.hasItemMapByUuid) {
            result = getItemMapByUuid(uuid);
        } else {
            result = getItemListByUuid(uuid);
        }
        
        return result;
    }
    
    @Override
	public final ISystemDefinitionHandle getItemList(final int location) {
		ISystemDefinitionHandle result = null;
		
		if (this.hasItemList) {
        	synchronized (this.itemList) {
				// Only the upper bound is checked. A location at or past the end gives null, while
				// a negative one is passed on to the list.
				if (location < this.itemList.size()) {
					result = this.itemList.get(location);
				}
			}
		}
		
		return result;
	}

    @Override
	public final ISystemDefinitionHandle getItemList(final ISystemDefinitionHandle item) {
		ISystemDefinitionHandle result = null;
		
		if (this.hasItemList) {
        	synchronized (this.itemList) {
				result = this.itemList.get(item);
        	}
        }
		return result;
	}

    //#############################################################################################
    // getItemList Methods
    //#############################################################################################
    /**
     * Get the item currently contained in the ItemList using a name.<p>
     * 
     * @param name the item name to search for.
     * @return the item found in the Collection.
     */
    @Override
    public final ISystemDefinitionHandle getItemListByName(final String name) {
        // Always null. Name lookups can only succeed through the name map.
        ISystemDefinitionHandle result = null;

        // No name in item class for search
        
        return result;
    }
    
    /**
     * Get the item currently contained in the ItemList using a uuid.<p>
     * 
     * @param uuid the item uuid to search for.
     * @return the item found in the Collection.
     */
    @Override
    public final ISystemDefinitionHandle getItemListByUuid(final String uuid) {
        ISystemDefinitionHandle result = null; 
        
        // A null uuid returns null without scanning.
        if (uuid != null) {
            if (this.hasItemList) {
                synchronized (this.itemList) {
                    for (ISystemDefinitionHandle item : this.itemList) {
                        if (uuid.equals(item.getItemId().getUuidValue())) {
                            result = item;
                            break;
                        }
                    }
                }
              
            } else if (this.hasItemMapByName) {
                synchronized (this.itemMapByName) {
                    for (ISystemDefinitionHandle item : this.itemMapByName.values()) {
                        if (uuid.equals(item.getItemId().getUuidValue())) {
                            result = item;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    //#############################################################################################
    // getItemMap Methods
    //#############################################################################################
    /**
     * Get the item currently contained in the ItemMap using a name.<p>
     * 
     * @param name the item name to search for.
     * @return the item found in the Collection.
     */
    @Override
    public final ISystemDefinitionHandle getItemMapByName(final String name) {
       ISystemDefinitionHandle result = null;

        if (this.hasItemMapByName) {
            result = this.itemMapByName.get(name);
        }
        return result;
    }
    
    @Override
    public final ISystemDefinitionHandle getItemMapByName(final ISystemDefinitionHandle itemArg) {
       ISystemDefinitionHandle result = null;

       if (this.hasItemMapByName) {
           synchronized (this.itemMapByName) {
               for (ISystemDefinitionHandle item : this.itemMapByName.values()) {
                   if (itemArg.sameItemId(item)) {
                       result = item;
                       break;
                   }
               }
           }
       }
       return result;
    }
    
    /**
     * Get the item currently contained in the ItemMap using a uuid.<p>
     * 
     * @param uuid the item uuid to search for.
     * @return the item found in the Collection.
     */
    @Override
    public final ISystemDefinitionHandle getItemMapByUuid(final String uuid) {
       ISystemDefinitionHandle result = null;

       if (this.hasItemMapByUuid) {
           result = this.itemMapByUuid.get(uuid);
       }
       return result;
    }
    
    @Override
    public final ISystemDefinitionHandle getItemMapByUuid(final ISystemDefinitionHandle itemArg) {
       ISystemDefinitionHandle result = null;

       if (this.hasItemMapByUuid) {
           synchronized (this.itemMapByUuid) {
               for (ISystemDefinitionHandle item : this.itemMapByUuid.values()) {
                   if (itemArg.sameItemId(item)) {
                       result = item;
                       break;
                   }
               }
           }
       }
       return result;
    }
    
	//#############################################################################################
	// Has Methods 
	//#############################################################################################
	@Override
    public final boolean hasRepository() {
		if (this.repository != null) {
			return true;
		}
        return false;
    }

	@Override
    public final boolean hasProcessArea() {
		if (this.processArea != null) {
			return true;
		}
        return false;
    }

	@Override
    public final boolean hasItemHandle() {
		if (this.itemHandle != null) {
			return true;
		}
        return false;
    }

	@Override
    public final boolean hasRepositoryId() {
		if (this.repositoryId != null) {
			return true;
		}
        return false;
    }

	@Override
    public final boolean hasProcessAreaId() {
		if (this.processAreaId != null) {
			return true;
		}
        return false;
    }

	@Override
    public final boolean hasItemHandleId() {
		if (this.itemHandleId != null) {
			return true;
		}
        return false;
    }

    @Override
    public final boolean hasItemList() {
        return this.hasItemList;
    }

    @Override
    public final boolean hasItemMapByName() {
        return this.hasItemMapByName;
    }

    @Override
    public final boolean hasItemMapByUuid() {
        return this.hasItemMapByUuid;
    }

	//#############################################################################################
	// Is Methods 
	//#############################################################################################
    @Override
    public final boolean isPartial() {
        return this.partial;
    }

    @Override
    public final boolean isStandard() {
        return this.standard;
    }

    @Override
    public final boolean isComplete() {
        return this.complete;
    }

    @Override
    public final boolean isEmpty() {
        // Absent collections count as empty. Platform entries and usages are not considered.
        if (isItemListEmpty() && isItemMapByNameEmpty() && isItemMapByUuidEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isItemListEmpty() {
        boolean result = true;
        
        if (this.hasItemList) {
        	synchronized (this.itemList) {
        		result = itemList.size() == 0;
        	}
        }
        return result;
    }

    @Override
    public final boolean isItemMapByNameEmpty() {
        // size() on the synchronized wrapper locks by itself, so no explicit block is needed here.
        return this.hasItemMapByName ? itemMapByName.size() == 0 : true;
    }

    @Override
    public final boolean isItemMapByUuidEmpty() {
        return this.hasItemMapByUuid ? itemMapByUuid.size() == 0 : true;
    }

	//#############################################################################################
	// Set Methods 
	//#############################################################################################
	@Override
    public final void setRepository(final ITeamRepository repository) {
		this.repository = repository;
    }

    @Override
    public final void setProcessArea(final IProcessAreaHandle processArea) {
		this.processArea = processArea;
    }

    @Override
    public final void setItemHandle(final IItemHandle itemHandle) {
		this.itemHandle = itemHandle;
    }

    @Override
    public final void setRepositoryId(final String repositoryId) {
		this.repositoryId = repositoryId;
    }

    @Override
    public final void setProcessAreaId(final String processAreaId) {
		this.processAreaId = processAreaId;
    }

    @Override
    public final void setItemHandleId(final String itemHandleId) {
		this.itemHandleId = itemHandleId;
    }

	@Override
    public final void setPartial() {
		// The three states are mutually exclusive: each setter turns the other two off. All three
		// stay false until one of them is called.
		this.partial = true;
		this.standard = false;
		this.complete = false;
	}

	@Override
	public final void setStandard() {
		this.partial = false;
		this.standard = true;
		this.complete = false;
	}

	@Override
	public final void setComplete() {
		this.partial = false;
		this.standard = false;
		this.complete = true;
	}

    @Override
    public final void setItemList(final List<ISystemDefinitionHandle> itemList) {
        if (this.hasItemList) {
        	synchronized (this.itemList) {
        		// Contents are replaced, not merged. Both steps run under one lock so a reader
        		// never sees the list empty or half filled.
        		this.itemList.clear();
        		this.itemList.addAll(itemList); 
        	}
        }
    }

    @Override
    public final void setItemMapByName(final Map<String, ISystemDefinitionHandle> itemMapByName) {
        if (this.hasItemMapByName) {
        	synchronized (this.itemMapByName) {
        		this.itemMapByName.clear();
        		// Holding the map lock keeps clear and putAll from being observed separately. Each
        		// call alone would lock only for itself.
        		this.itemMapByName.putAll(itemMapByName); 
        	}
        }
    }

    @Override
    public final void setItemMapByUuid(final Map<String, ISystemDefinitionHandle> itemMapByUuid) {
        if (this.hasItemMapByUuid) {
        	synchronized (this.itemMapByUuid) {
        		this.itemMapByUuid.clear();
        		this.itemMapByUuid.putAll(itemMapByUuid); 
        	}
        }
    }

	//#############################################################################################
	// To Methods 
	//#############################################################################################
    @Override
	public final List<ISystemDefinitionHandle> toItemList() {
		List<ISystemDefinitionHandle> result = null;

		if (this.hasItemList) {
			synchronized (this.itemList) {
				// Copied under the lock so the snapshot is consistent. Changes to the result do
				// not touch the cache.
				result = new ItemArrayList<ISystemDefinitionHandle>(this.itemList);
			}
		}
		return result;
	}

    @Override
    public final Map<String, ISystemDefinitionHandle> toItemMapByName() {
		Map<String, ISystemDefinitionHandle> result = null;

		if (this.hasItemMapByName) {
			// The result is a new HashMap, so changing it leaves the cache unchanged.
			synchronized (this.itemMapByName) {
				result = new HashMap<String, ISystemDefinitionHandle>(this.itemMapByName);
			}
		}
		return result;
    }

    @Override
    public final Map<String, ISystemDefinitionHandle> toItemMapByUuid() {
		Map<String, ISystemDefinitionHandle> result = null;

		if (this.hasItemMapByUuid) {
			synchronized (this.itemMapByUuid) {
				result = new HashMap<String, ISystemDefinitionHandle>(this.itemMapByUuid);
			}
		}
		return result;
    }

	//#############################################################################################
	// add Methods 
	//#############################################################################################
	/**
	 * Add a single item to each collection, keyed by its uuid in the maps.
	 * An item already in the list is moved to the end of the list.
	 * @param item the item to add.
	 */
	@Override
	public final void add(final ISystemDefinitionHandle item) {
		if (this.hasItemList) {
			addItemList(item);
		}
		if (this.hasItemMapByName) {
			// The name map is keyed here by the item's uuid value, the same key the uuid map gets.
			// After add(), getItemMapByName(String) and containsName find the item only when given
			// that uuid string.
			addItemMapByName(item.getItemId().getUuidValue(), item);
		}
		if (this.hasItemMapByUuid) {
			addItemMapByUuid(item.getItemId().getUuidValue(), item);
		}
	}

    @Override
    public final boolean addItemList(final ISystemDefinitionHandle item) {
		boolean result = false;
		
		if (this.hasItemList) {
			synchronized (this.itemList) {
				// Removing first makes a repeated add move the item to the end instead of leaving
				// a duplicate. The result reports only the add.
				this.itemList.removeAny(item);
				result = this.itemList.add(item);
			}
		}
		return result;
	}

    @Override
    public final void addItemMapByName(final String name, final ISystemDefinitionHandle item) {
        if (this.hasItemMapByName) {
            this.itemMapByName.put(name, item);
        }
    }

    @Override
    public final void addItemMapByUuid(final String uuid, final ISystemDefinitionHandle item) {
        if (this.hasItemMapByUuid) {
            this.itemMapByUuid.put(uuid, item);
        }
    }

	/**
	 * Remove List of items if there is already an item with the same name to the list.
	 * The items will be moved to the end of the list regardless if it exists the 
	 * list already one time or duplicates.
	 * @param items the list of items to add.
	 */
    @Override
	public final boolean addAllItemList(final List<ISystemDefinitionHandle> items) {
		boolean result = false;
		
		if (this.hasItemList) {
			synchronized (this.itemList) {
				for (ISystemDefinitionHandle item : items) {
					// Each incoming item already cached is removed, so the whole batch lands at
					// the end in the given order. Duplicates inside the batch itself are all still
					// appended.
					if (this.itemList.contains(item)) {
						this.itemList.removeAny(item);
					}
				}
				result = this.itemList.addAll(items);
			}
		}
		return result;
	}

    @Override
    public final void addAllItemMapByName(final Map<String, ISystemDefinitionHandle> items) {
        if (this.hasItemMapByName) {
            this.itemMapByName.putAll(items);
        }
    }

    @Override
    public final void addAllItemMapByUuid(final Map<String, ISystemDefinitionHandle> items) {
        if (this.hasItemMapByUuid) {
            this.itemMapByUuid.putAll(items);
        }
    }

	//#############################################################################################
	// clear Methods 
	//#############################################################################################
	@Override
    public final void clear() {
		clearItemList();
		clearItemMapByName();
		clearItemMapByUuid();
		// Platform entries are dropped too. Usages, state flags, repository, process area and
		// handle settings are kept.
		clearPlatformEntry();
    }
	
    @Override
    public final void clearItemList() {
        if (this.hasItemList) {
        	synchronized (this.itemList) {
        		this.itemList.clear(); 
        	}
        }
    }

    @Override
    public final void clearItemMapByName() {
        if (this.hasItemMapByName) {
            this.itemMapByName.clear();
        }
    }

    @Override
    public final void clearItemMapByUuid() {
        if (this.hasItemMapByUuid) {
            this.itemMapByUuid.clear();
        }
    }

	//#############################################################################################
	// contains Methods 
	//#############################################################################################
	@Override
	public final boolean contains(final ISystemDefinitionHandle item) {
		boolean result = false;

		if (this.hasItemList) {
			result = itemListContains(item);
		} else if (this.hasItemMapByName) {
			result = itemMapByNameContains(item);
		} else {
			// Same priority as get(): only one collection is consulted, and the last branch relies
			// on the constructor check.
			result = itemMapByUuidContains(item);
		}
		
		return result;
	}

	@Override
	public final boolean contains(final String item) {
		if (Verification.isUUID(item)) {
			return containsUuid(item);
		}
		return containsName(item);
	}

	@Override
	public final boolean contains(final UUID item) {
		// getUuidValue is called on the argument, so a null UUID throws NullPointerException.
		return containsUuid(item.getUuidValue());
	}

	@Override
	public final boolean containsAll(final List<?> itemList) {
		boolean result = false;
		
		// A null or empty list yields false, not true.
		if (itemList != null && itemList.size() > 0) {
			boolean search = true;
			Iterator<?> iterator = itemList.iterator();
			// Checking stops at the first null element
			Object next;
			// The first element decides how every element is read. A later element of another type
			// fails its cast with ClassCastException. A first element that is null or of any other
			// type gives false.
			if (itemList.get(0) instanceof ISystemDefinitionHandle) {
				// A null element ends the scan and the result stands as far as it got. For [a,
				// null, x] the answer is true when a is cached, whatever x is.
				while (search && iterator.hasNext() && (next = iterator.next()) != null) {
					search = contains((ISystemDefinitionHandle)next);
				}
			} else if (itemList.get(0) instanceof UUID) {
				while (search && iterator.hasNext() && (next = iterator.next()) != null) {
					search = contains((UUID)next);
				}
			} else if (itemList.get(0) instanceof String) {
				// Whether strings are checked as uuids or as names is decided from the first
				// string only. A uuid followed by plain names checks the names as uuids too.
				if (Verification.isUUID((String)itemList.get(0))) {
					while (search && iterator.hasNext() && (next = iterator.next()) != null) {
						search = containsUuid((String)next);
					}
				} else {
					while (search && iterator.hasNext() && (next = iterator.next()) != null) {
						search = containsName((String)next);
					}
				}
			} else {
				search = false;
			}
			result = search;
		}
		return result; 
	}

    @Override
    public final boolean containsName(final String name) {
        boolean result = false;

        if (this.hasItemMapByName) {
            result = itemMapByNameContains(name);
        } else {
            result = itemListContainsName(name);
        }
        
        return result;
    }
    
    @Override
    public final boolean containsUuid(final String uuid) {
        boolean result = false;
        
        if (this.hasItemMapByUuid) {
            result = itemMapByUuidContains(uuid);
        } else {
            result = itemListContainsUuid(uuid);
        }
        
        return result;
    }

	//#############################################################################################
	// Contains Methods
	//#############################################################################################
    @Override
    public final boolean itemListContains(final ISystemDefinitionHandle item){
		boolean result = false;
		if (this.hasItemList) {
        	synchronized (this.itemList) {
        		result = this.itemList.contains(item);
        	}
        }
		return result;
	}
	
    /**
     * Check if the item is currently contained in the ItemList using a name.<p>
     * 
     * @param name the item name to search for.
     * @return the true if item found otherwise false.
     */
    @Override
    public final boolean itemListContainsName(final String name) {
        // Always false, so containsName without a name map reports false for any name.
        boolean result = false;

        // No name in item class for search
        
        return result; 
    }
    
    /**
     * Check if the item is currently contained in the ItemList using a uuid.<p>
     * 
     * @param uuid the item uuid to search for.
     * @return the true if item found otherwise false.
     */
    @Override
    public final boolean itemListContainsUuid(final String uuid) {
        boolean result = false; 
        
        if (uuid != null) {
            if (this.hasItemList) {
                synchronized (this.itemList) {
                    for (ISystemDefinitionHandle item : this.itemList) {
                        if (uuid.equals(item.getItemId().getUuidValue())) {
                            result = true;
                            break;
                        }
                    }
                }
              
            } else if (this.hasItemMapByName) {
                synchronized (this.itemMapByName) {
                    for (ISystemDefinitionHandle item : this.itemMapByName.values()) {
                        if (uuid.equals(item.getItemId().getUuidValue())) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Check if the item is currently contained in the ItemMap using a name.<p>
     * 
     * @param name the item name to search for.
     * @return the true if item found otherwise false.
     */
    @Override
    public final boolean itemMapByNameContains(final String name) {
       boolean result = false;

        if (this.hasItemMapByName) {
            result = this.itemMapByName.containsKey(name);
        }
        return result;
    }
    
    @Override
    public final boolean itemMapByNameContains(final ISystemDefinitionHandle itemArg) {
       boolean result = false;

        if (this.hasItemMapByName) {
           synchronized (this.itemMapByName) {
               for (ISystemDefinitionHandle item : this.itemMapByName.values()) {

                   // Null values in the map are skipped before ids are compared.
                   if (item != null && item.sameItemId(itemArg)) {
                       result = true;
                       break;
                   }
               }
           }
       }
       return result;
    }
    
	@Override
    public final boolean itemMapByUuidContains(final String uuid) {
       boolean result = false;

       if (this.hasItemMapByUuid) {
           result = this.itemMapByUuid.containsKey(uuid);
       }
       return result;
    }
    
    @Override
    public final boolean itemMapByUuidContains(final ISystemDefinitionHandle itemArg) {
       boolean result = false;

       if (this.hasItemMapByUuid) {
           synchronized (this.itemMapByUuid) {
               for (ISystemDefinitionHandle item : this.itemMapByUuid.values()) {
                   if (item != null && item.sameItemId(itemArg)) {
                       result = true;
                       break;
                   }
               }
           }
       }
       return result;
    }
    
	//#############################################################################################
	// Remove Methods 
	//#############################################################################################
    /**
     * Remove the item from the ItemList.
     * @param item the item to remove.
     * @return true if the item was removed.
     */
    @Override
    public final boolean removeItemList(final ISystemDefinitionHandle item) {
        boolean result = false;
        
        if (this.hasItemList) {
            synchronized (this.itemList) {
                // Only the list is changed. The maps keep the item until it is removed by key.
                result = this.itemList.remove(item);
            }
        }
        return result;
    }

	@Override
    public final void removeItemMapByName(final String name) {
        if (this.hasItemMapByName) {
            // Keyed removal only. After add() the key here is the item's uuid value, not a name.
            this.itemMapByName.remove(name);
        }
    }
	
    @Override
    public final void removeItemMapByUuid(final String uuid) {
        if (this.hasItemMapByUuid) {
            this.itemMapByUuid.remove(uuid);
        }
    }
    
}
