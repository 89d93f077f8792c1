class Listener {
}
