package org.robolectric.internal.bytecode;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.tree.MethodInsnNode;

/**
 * Robolectric's configuration, except that the sandbox also loads javax.microedition.*, which it
 * otherwise leaves to the JVM for being under "javax.". On Android the J2ME layer is the app's own
 * code; here it must link against the sandbox's android.* like the rest of the app.
 */
public class J2meInstrumentationConfiguration extends InstrumentationConfiguration {
	private final InstrumentationConfiguration base;

	public J2meInstrumentationConfiguration(InstrumentationConfiguration base) {
		super(Collections.emptyMap(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
				Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null);
		this.base = base;
	}

	@Override
	public boolean shouldAcquire(String name) {
		return name.startsWith("javax.microedition.") || base.shouldAcquire(name);
	}

	@Override
	public boolean shouldInstrument(ClassDetails classDetails) {
		return base.shouldInstrument(classDetails);
	}

	@Override
	public boolean shouldAcquireResource(String name) {
		return base.shouldAcquireResource(name);
	}

	@Override
	public Set<MethodRef> methodsToIntercept() {
		return base == null ? Collections.emptySet() : base.methodsToIntercept();
	}

	@Override
	public Map<String, String> classNameTranslations() {
		return base == null ? Collections.emptyMap() : base.classNameTranslations(); // null while super() runs
	}

	@Override
	boolean shouldIntercept(MethodInsnNode targetMethod) {
		return base.shouldIntercept(targetMethod);
	}

	@Override
	public String remapParamType(String desc) {
		return base.remapParamType(desc);
	}

	@Override
	public String remapParams(String desc) {
		return base.remapParams(desc);
	}

	@Override
	public String mappedTypeName(String internalName) {
		return base.mappedTypeName(internalName);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof J2meInstrumentationConfiguration
				&& base.equals(((J2meInstrumentationConfiguration) o).base);
	}

	@Override
	public int hashCode() {
		return base.hashCode() + 1;
	}
}
