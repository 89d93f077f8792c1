class AudioChannels {
	static AudioMixer musicChannel;
}
