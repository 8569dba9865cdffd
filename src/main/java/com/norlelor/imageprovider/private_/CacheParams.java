/*
 * Value object holding three cache settings: a maximum size and two flags. Instances come only
 * from create, because the constructor is private. DEFAULT uses Integer.MAX_VALUE with both flags
 * set. equals and hashCode both use all three fields, so equal settings always produce the same
 * hash.
 */
package com.norlelor.imageprovider.private_;

public class CacheParams implements CacheParamsProvider {

	public static final CacheParamsProvider DEFAULT = create(Integer.MAX_VALUE,true, true);
	int maxSize;
	boolean lowMemory;
	boolean diskCache;

	private CacheParams(int maxSize, boolean lowMemory, boolean diskCache) {
		this.maxSize = maxSize;
		this.lowMemory = lowMemory;
		this.diskCache = diskCache;
	}

	public static CacheParamsProvider create(int maxSize,boolean lowMemory, boolean diskCache) {
		return new CacheParams(maxSize, lowMemory,diskCache);
	}

	@Override
	public int getMaxSize() {
		return maxSize;
	}

	@Override
	public boolean isLowMemory() {
		return lowMemory;
	}

	@Override
	public boolean isDiskCache() {
		return diskCache;
	}

	@Override
	public boolean equals(Object o) {
		// Fast check for identity
		if (o == this) {
			return true;
		}

		if (!(o instanceof CacheParams)) {
			return false;
		}

		CacheParams provider = (CacheParams) o;
		return maxSize != provider.maxSize ? false
				: lowMemory != provider.lowMemory ? false : diskCache == provider.diskCache;
	}

	@Override
	public int hashCode() {
		// The hash starts from maxSize, and each true flag flips one high bit. For example,
		// maxSize 10 with both flags true gives 10 ^ 0x400000 ^ 0x800000 = 0xC0000A.
		int hash = maxSize;
		hash ^= lowMemory ? (1 << 22) : 0; // 将此bool值按bit存放到hash中的第23位
		hash ^= diskCache ? (1 << 23) : 0; // 将此bool值按bit存放到hash中的第24位
		return hash;
	}

}
