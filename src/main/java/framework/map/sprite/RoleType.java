package framework.map.sprite;

/**
 * Marker shared by roles, the map and the animation player. It declares no constants, so the
 * direction names of Direction stay unambiguous in Role.
 */
public interface RoleType {
}
