package com.module.boost;

/**
 * The data-binding mapper of the com.module.boost module, as the Android build writes it for a
 * module whose binding layouts are not part of this program: like the base adapters' mapper, it
 * maps none.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
