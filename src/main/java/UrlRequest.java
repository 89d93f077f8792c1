class UrlRequest {
	byte[] poll(byte arg0) {
		throw new UnsupportedOperationException("J6");
	}
	UrlRequest(int arg0, java.net.URL arg1) {
		throw new UnsupportedOperationException("J6");
	}
	UrlRequest() {
	}
}
