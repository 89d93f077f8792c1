class LoaderState {
	static UrlRequest request;
}
