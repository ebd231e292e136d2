// Stand-in for the system definition common library: the EMF package of the definition items, built in code, and their item types.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public final class ModelTypes {

    /** An item type: its EClass and how its items are made. */
    public static final class ItemType implements IItemType {

        private final EClass eClass;
        private final Supplier<SystemDefinition> constructor;

        ItemType(EClass eClass, Supplier<SystemDefinition> constructor) {
            this.eClass = eClass;
            this.constructor = constructor;
        }

        public String getName() {
            return eClass.getName();
        }

        /** Whether items of the other type are items of this type too. */
        public boolean isSuperTypeOf(IItemType other) {
            return other instanceof ItemType && eClass.isSuperTypeOf(((ItemType) other).eClass);
        }

        SystemDefinition newInstance() {
            final SystemDefinition item = constructor.get();
            item.eSetClass(eClass);
            return item;
        }

        public SystemDefinition createItemHandle(UUID itemId, UUID stateId) {
            final SystemDefinition handle = newInstance();
            handle.setItemId(itemId);
            handle.setStateId(stateId);
            return handle;
        }

        public SystemDefinition createItem() {
            final SystemDefinition item = newInstance();
            item.setItemId(UUID.generate());
            item.setFullState(true);
            return item;
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    private static final EcorePackage ECORE = EcorePackage.eINSTANCE;
    private static final Map<EClass, ItemType> TYPES = new HashMap<>();

    public static final EPackage PACKAGE = EcoreFactory.eINSTANCE.createEPackage();

    static {
        PACKAGE.setName("systemdefinition");
        PACKAGE.setNsPrefix("systemdefinition");
        PACKAGE.setNsURI("urn:systemdefinition:model");
        PACKAGE.setEFactoryInstance(new EFactoryImpl() {
            @Override
            public EObject create(EClass eClass) {
                return TYPES.get(eClass).newInstance();
            }
        });
    }

    private static final EClass SYSTEM_DEFINITION = eClass("SystemDefinition", null,
            "name", ECORE.getEString(), "description", ECORE.getEString(), "archived", ECORE.getEBoolean(), "projectArea", ECORE.getEJavaObject());

    public static final ItemType RESOURCE_DEFINITION = type("ResourceDefinition", SYSTEM_DEFINITION, ResourceDefinition::new,
            "usageType", ECORE.getEInt());
    public static final ItemType DATA_SET_DEFINITION = type("DataSetDefinition", RESOURCE_DEFINITION.eClass, DataSetDefinition::new,
            "nonImpacting", ECORE.getEBoolean(), "prefixDSN", ECORE.getEBoolean(), "dsType", ECORE.getEInt(),
            "dsName", ECORE.getEString(), "dsMember", ECORE.getEString(), "dataClass", ECORE.getEString(),
            "storageClass", ECORE.getEString(), "managementClass", ECORE.getEString(), "genericUnit", ECORE.getEString(),
            "volumeSerial", ECORE.getEString(), "spaceUnits", ECORE.getEString(), "primaryQuantity", ECORE.getEString(),
            "secondaryQuantity", ECORE.getEString(), "directoryBlocks", ECORE.getEString(), "blockSize", ECORE.getEString(),
            "recordLength", ECORE.getEString(), "recordFormat", ECORE.getEString());
    public static final ItemType IBMI_RESOURCE_DEFINITION = type("IBMiResourceDefinition", RESOURCE_DEFINITION.eClass, IBMiResourceDefinition::new);
    public static final ItemType LANGUAGE_DEFINITION = type("LanguageDefinition", SYSTEM_DEFINITION, LanguageDefinition::new,
            "defaultExtensions*", ECORE.getEString());
    public static final ItemType PACKAGING_DETAIL_DEFINITION = type("PackagingDetailDefinition", SYSTEM_DEFINITION, PackagingDetailDefinition::new);
    public static final ItemType PACKAGING_ITEM_DEFINITION = type("PackagingItemDefinition", SYSTEM_DEFINITION, PackagingItemDefinition::new,
            "details*", PACKAGING_DETAIL_DEFINITION.eClass, "packagingDetailStates", ECORE.getEJavaObject());
    public static final ItemType ZOS_LANGUAGE_DEFINITION = type("ZosLanguageDefinition", LANGUAGE_DEFINITION.eClass, ZosLanguageDefinition::new,
            "smpePackaging", PACKAGING_ITEM_DEFINITION.eClass, "smpePackagingState", ECORE.getEJavaObject());
    public static final ItemType TRANSLATOR = type("Translator", SYSTEM_DEFINITION, Translator::new);
    public static final ItemType SEARCH_PATH = type("SearchPath", SYSTEM_DEFINITION, SearchPath::new);
    public static final ItemType FUNCTION_DEFINITION = type("FunctionDefinition", SYSTEM_DEFINITION, FunctionDefinition::new,
            "id", ECORE.getEString());
    public static final ItemType FMID_ITEM_DEFINITION = type("FmidItemDefinition", SYSTEM_DEFINITION, FmidItemDefinition::new);
    public static final ItemType VERSION_DEFINITION = type("VersionDefinition", SYSTEM_DEFINITION, VersionDefinition::new,
            "id", ECORE.getEString(), "fmidItems*", FMID_ITEM_DEFINITION.eClass, "fmidItemStates", ECORE.getEJavaObject());

    private ModelTypes() {
    }

    /** The item type of an EClass of this package. */
    public static ItemType typeOf(EClass eClass) {
        return TYPES.get(eClass);
    }

    private static ItemType type(String name, EClass superType, Supplier<SystemDefinition> constructor, Object... features) {
        final ItemType type = new ItemType(eClass(name, superType, features), constructor);
        TYPES.put(type.eClass, type);
        return type;
    }

    /** An EClass with the features given as name and type pairs; a name ending in "*" makes a many-valued feature. */
    private static EClass eClass(String name, EClass superType, Object... features) {
        final EClass eClass = EcoreFactory.eINSTANCE.createEClass();
        eClass.setName(name);
        eClass.setAbstract(superType == null);
        if (superType != null) {
            eClass.getESuperTypes().add(superType);
        }
        for (int i = 0; i < features.length; i += 2) {
            final String featureName = (String) features[i];
            final EClassifier featureType = (EClassifier) features[i + 1];
            final EStructuralFeature feature;
            if (featureType instanceof EClass) {
                final EReference reference = EcoreFactory.eINSTANCE.createEReference();
                reference.setResolveProxies(false);
                feature = reference;
            } else {
                final EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
                feature = attribute;
            }
            feature.setName(featureName.replace("*", ""));
            feature.setEType(featureType);
            feature.setUpperBound(featureName.endsWith("*") ? -1 : 1);
            eClass.getEStructuralFeatures().add(feature);
        }
        PACKAGE.getEClassifiers().add(eClass);
        return eClass;
    }
}
