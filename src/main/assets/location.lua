-- 定位点过滤，由 LocService 对每个定位点调用 filter(pre, pos)，返回 true 时采用 pos。
-- pre 为上一个被采用的点（第一个点时为 nil），pos 为新点，二者都是 LuaPos：
-- lat、lng（度），speed（可能为 nil），provider（"gps" 或 "network"），accuracy（精度半径，米），
-- locTime（UTC 秒）。

-- 精度半径超过此值（米）的点不用
local MAX_ACCURACY = 200
-- 两点间推算速度超过此值（米/秒，约 180 公里/小时）视为漂移
local MAX_SPEED = 50
-- 上个 gps 点的速度超过此值即视为行驶中，行驶中不用非 gps 的点
local DRIVING_SPEED = 10

local EARTH_RADIUS = 6378137

local function rad(d)
  return d * math.pi / 180
end

-- 两点间的大圆距离（米）
local function distance(a, b)
  local dLat = rad(b.lat - a.lat)
  local dLng = rad(b.lng - a.lng)
  local h = math.sin(dLat / 2) ^ 2
      + math.cos(rad(a.lat)) * math.cos(rad(b.lat)) * math.sin(dLng / 2) ^ 2
  return 2 * EARTH_RADIUS * math.asin(math.sqrt(h))
end

function filter(pre, pos)
  if pos.accuracy > MAX_ACCURACY then
    return false
  end
  if pre == nil then
    return true
  end
  if pos.provider ~= "gps" and pre.provider == "gps"
      and pre.speed ~= nil and pre.speed > DRIVING_SPEED then
    return false
  end
  -- 时间没有前进时按 1 秒算
  local seconds = math.max(pos.locTime - pre.locTime, 1)
  return distance(pre, pos) / seconds <= MAX_SPEED
end
