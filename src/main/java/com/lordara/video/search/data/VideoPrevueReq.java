/*
 * Builds a GET request for a program's preview clips. It passes id, typeId and epOrder in a Params
 * holder to setParamObject, under the "isearch" second-domain name and the
 * "v3/videotv/video_prevue" path.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class VideoPrevueReq extends WaGetRequest {

	/**
	 * Unlike the other request holders in this package, typeId is a long here.
	 */
	private class Params {

		private long id;
		private long typeId;
		private int epOrder;

		public Params(long id, long typeId, int epOrder) {
			this.id = id;
			this.typeId = typeId;
			this.epOrder = epOrder;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public long getTypeId() {
			return typeId;
		}

		public void setTypeId(long typeId) {
			this.typeId = typeId;
		}

		public int getEpOrder() {
			return epOrder;
		}

		public void setEpOrder(int epOrder) {
			this.epOrder = epOrder;
		}

	}

	public VideoPrevueReq(long id, long typeId, int epOrder){
		Params params = new Params(id, typeId, epOrder);
		setParamObject(params);
	}

	@Override
	public String getApi() {
		return "v3/videotv/video_prevue";
	}

	@Override
	protected String getSecondDomainName() {
		return "isearch";
	}

}
